/*
 * Defines one shared constant, an item count per page for paged loading.
 */
package com.fenritor.ui.app.kbase;

public class KDef {

    public static final int MAX_ITEM_IN_PAGE_FOR_PAGING = 30;
    
}
