/*
 * Style resource ids of the bundled ad component, kept as int constants; i_2 extends this class
 * with no members of its own, so code that reads i_2 sees these same values.
 */
package h.d;

/** Resource ids of the bundled ad component: the style table that its R classes read. */
public class StyleResources {
    /**
     * Values rise by one in declaration order, so every style name here has its own distinct id.
     */
    public static final int EditTextStyle = 0x7e090000;
    public static final int Theme_Dialog_TTDownload = 0x7e090001;
    public static final int Theme_Dialog_TTDownloadOld = 0x7e090002;
    public static final int quick_option_dialog = 0x7e090003;
    public static final int tt_Widget_ProgressBar_Horizontal = 0x7e090004;
    public static final int tt_back_view = 0x7e090005;
    public static final int tt_custom_dialog = 0x7e090006;
    public static final int tt_dislikeDialog = 0x7e090007;
    public static final int tt_dislikeDialogAnimation = 0x7e090008;
    public static final int tt_dislikeDialog_new = 0x7e090009;
    public static final int tt_full_screen = 0x7e09000a;
    public static final int tt_full_screen_interaction = 0x7e09000b;
    public static final int tt_landing_page = 0x7e09000c;
    public static final int tt_privacy_dialogTheme = 0x7e09000d;
    public static final int tt_ss_popup_toast_anim = 0x7e09000e;
    public static final int tt_wg_insert_dialog = 0x7e09000f;
    public static final int tt_widget_gifView = 0x7e090010;
}
