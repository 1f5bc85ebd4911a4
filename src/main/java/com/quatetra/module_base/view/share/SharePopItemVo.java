/*
 * Carries one grid cell's label, icon resource id and share target type.
 */
package com.quatetra.module_base.view.share;

import java.io.Serializable;

public class SharePopItemVo implements Serializable {
    public String name;
    public int imgSourceId;
    public SharePopItemType clickType;
}
