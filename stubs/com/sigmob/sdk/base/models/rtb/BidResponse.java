// Stand-in for Sigmob's RTB BidResponse (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.models.rtb;

public class BidResponse {
}
