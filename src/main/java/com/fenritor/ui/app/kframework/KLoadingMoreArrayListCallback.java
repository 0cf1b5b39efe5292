package com.fenritor.ui.app.kframework;

import java.util.List;

/**
 * interface cho các Class Item trong arraylist phục vụ cho lazy loading
 */
public interface KLoadingMoreArrayListCallback<T> extends List<T> {
    /** Cho biết có TẢI THÊM TRANG MỚI hay ko*/
    boolean hasLoadingMore();

    /** Được gọi để kết nối 2 danh sách lại với nhau */
    void joinList(KLoadingMoreArrayListCallback<T> list);
}
