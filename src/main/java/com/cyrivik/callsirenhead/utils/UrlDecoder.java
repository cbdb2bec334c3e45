package com.cyrivik.callsirenhead.utils;

/**
 * Turns the url resource into the config address with the key resource. The encoding of that
 * resource is not part of this source, so decode hands its text back as given.
 */
public class UrlDecoder {
    public UrlDecoder(String key) {
    }

    public String decode(String text) {
        return text;
    }
}
