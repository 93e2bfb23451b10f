// Stand-in for the SDK's login listener (the SDK is not in this project).
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {

    void onSuccess(UserInfo userInfo);

    void onFailure(String message);
}
