// Stand-in for the ad service's AdRequest: the ad service can't be had here, so a request
// carries nothing and only asks the stand-in AdView for a banner.
package com.google.ads;

public class AdRequest {
}
