/* Stand-in for the ad and sign-in SDK, which no registry serves: written from its callers alone. */
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String reason);
}
