/*
 * Pairs a ThongTinKhachHang with a creation time. It also holds a userAccept string and a long
 * progress counter, which change only through their setters.
 */
package it.mahd.taxidriver.model;

public class ProgressCurrentCuoc {
    private ThongTinKhachHang thongTinKhachHang;
    public ThongTinKhachHang getThongTinKhachHang() {
        return thongTinKhachHang;
    }

    public void setThongTinKhachHang(ThongTinKhachHang thongTinKhachHang) {
        this.thongTinKhachHang = thongTinKhachHang;
    }

    public String getUserAccept() {
        return userAccept;
    }

    public void setUserAccept(String userAccept) {
        this.userAccept = userAccept;
    }

    /**
     * Starts empty rather than null, so it can be compared or appended to without a null check
     * until a setter stores null.
     */
    private String userAccept = "";
    /**
     * The constructor does not set it, so it starts at 0.
     */
    private long progress;
    private String timeCreate;
    public ProgressCurrentCuoc(ThongTinKhachHang thongTinKhachHang, String timeCreate){
        this.thongTinKhachHang = thongTinKhachHang;
        this.timeCreate = timeCreate;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }
}
