// Stand-in for the com.emar ad SDK's AdLayoutType: the layout a native ad asks for.
package com.emar.adcommon.ads.info;

public enum AdLayoutType {
    ONE_IMAGE
}
