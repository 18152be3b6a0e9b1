/* Stand-in for the Renren SDK (a sign-in service that can't be reached here): the request for the signed-in user. */
package com.renn.rennsdk.param;

public class GetLoginUserParam {
}
