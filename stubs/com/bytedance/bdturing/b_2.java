/*
 * Stand-in for the maker's slider-captcha callback (the type keeps its shipped name): a(code) on
 * failure, a(code, s2, s3) on success.
 */
package com.bytedance.bdturing;

public interface b_2 {
    void a(int code);

    void a(int code, String s2, String s3);
}
