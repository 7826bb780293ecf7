// Plain stand-in for Tencent QQ connect (not rebuilt): a failed QQ request; the stand-in never
// fails a request, so it carries nothing.
package com.tencent.tauth;

public class UiError {
}
