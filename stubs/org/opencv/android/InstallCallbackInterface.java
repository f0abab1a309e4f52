// Stand-in for OpenCV's Android glue org.opencv.android.InstallCallbackInterface (no served
// artifact has it for a JVM): the OpenCV Manager's install request, which a JVM host never makes.
package org.opencv.android;

/**
 * Empty, unlike the library's interface, which declares install and cancel calls.
 */
public interface InstallCallbackInterface {
}
