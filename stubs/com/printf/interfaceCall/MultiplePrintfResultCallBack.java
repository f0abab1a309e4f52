// Stand-in for the printer SDK's com.printf.interfaceCall.MultiplePrintfResultCallBack (not
// served): progress of a job of several pages. printfCompleteResult gives 1 when all printed,
// 2 when one failed.
package com.printf.interfaceCall;

public interface MultiplePrintfResultCallBack {
    void printfIndexResult(int index, int picWidth, int picHeight);

    void printfGroupCompleteResult(int successCount, int failCount);

    void printfCompleteResult(int result);
}
