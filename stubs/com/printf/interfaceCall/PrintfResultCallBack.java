// Stand-in for the printer SDK's com.printf.interfaceCall.PrintfResultCallBack (not served):
// the result of one print job, 1 meaning printed.
package com.printf.interfaceCall;

public interface PrintfResultCallBack {
    void callBack(int resultCode);
}
