// Stand-in for the SDK's quit listener (the SDK is not in this project).
package com.hn.union.hnu.spg.intface;

public interface IHNQuitResultListener {

    void onQuit();

    void onCancel();
}
