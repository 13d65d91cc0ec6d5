/*
 * Checked exception exposing a captcha text string through a read-only getter.
 */
package com.star.video.vlogstar.editor.exception;

public class CaptchaException extends Exception {

    private String captchaText;

    public String getCaptchaText() {
        return captchaText;
    }
}
