/*
 * Stand-in for TakePhoto's InvokeParam (com.jph.takephoto, not served here): the call that waits
 * for a permission. The callers only declare a field of this type.
 */
package com.jph.takephoto.model;

public class InvokeParam {
}
