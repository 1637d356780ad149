/*
 * Declares no members, so an instance carries only what BaseRequest provides.
 */
package com.android.ukelili.putongdomain.request.ucenter.owntoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OwnToyEditReq extends BaseRequest{
}
