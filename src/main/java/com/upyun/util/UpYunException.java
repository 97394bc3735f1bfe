/*
 * Carries an error code and message, plus public fields callers fill for URL, time, signature
 * string and signed flag; toString lists them, omitting null strings.
 */
package com.upyun.util;

@SuppressWarnings("serial")
public class UpYunException extends Exception{
    public UpYunException(int code, String message){
        // super() gets no message, so getMessage returns null.
        super();
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UpYunException [code=" + code + ", " + (message != null ? "message=" + message + ", " : "") + (url != null ? "url=" + url + ", " : "")
                + "time=" + time + ", " + (signString != null ? "signString=" + signString + ", " : "") + "isSigned=" + isSigned + "]";
    }

    public int code;
    public String message;
    public String url;
    public long time;
    public String signString;
    public boolean isSigned;
}
