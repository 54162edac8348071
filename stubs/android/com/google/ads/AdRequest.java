// Stand-in for the old Google ad SDK's ad request (no registry serves that SDK); see AdView.
package com.google.ads;

public class AdRequest {
}
