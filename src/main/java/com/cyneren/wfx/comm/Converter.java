package com.cyneren.wfx.comm;

import java.io.IOException;

/**
 * Turns a response body of type F into the callback's type T.
 */
public interface Converter<F, T> {
    /**
     * IOException is the only checked failure a conversion may raise.
     */
    T Convert(F f) throws IOException;
}
