// Stand-in for the ad service, which is not rebuilt here: it serves no ads.
package com.google.ads;

public interface Ad {
}
