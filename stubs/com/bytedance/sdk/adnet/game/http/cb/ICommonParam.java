/*
 * Stand-in for the network library's common-value provider (com.bytedance.sdk.adnet.game.http,
 * published only inside the maker's SDK): read again for every request.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
