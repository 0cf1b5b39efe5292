/*
 * Holds a flat set of int and boolean settings, each a private field with one getter and one
 * setter. Nothing validates, converts or clamps a value, so every int starts at 0 and every
 * boolean at false until its setter runs. Any range rule must live in the calling code.
 */
package it.mahd.taxidriver.model;

public class ConfigServer {
	private int countdown;
	private boolean rotate;
	private int timesync;
	private boolean tungdiem;
	private int CachDieu;
	private boolean kiemtravitridonkhach;
	private int khoangcachdonkhach;
	private int khoangcachtrakhach;
	private int thoigiantudongbaoban;
	private int thoigiantudonglogout;
	private int khoangcachkiemtralogout;
	/**
	 * CachDieu and the fields from here down start with a capital letter. A mapper that reads
	 * fields by reflection, such as Gson, would use these exact spellings as keys, so renaming a
	 * field changes its key.
	 */
	private int TimeOutGiaoDichOnline;
	private int SoTienNhoNhatTaiXeDuocSua;
	private int GioiHanViTienKhongDieu;
	private int GioiHanViTienCanhBao;
	private boolean BatBuocUpAppTaiXeMoiNhat;

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**
	 * The boolean getters use the get prefix, except isBatBuocUpAppTaiXeMoiNhat, which uses is.
	 * Code that finds accessors by naming pattern treats the two styles differently.
	 */
	public boolean getRotate() {
		return rotate;
	}

	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public int getTimesync() {
		return timesync;
	}

	public void setTimesync(int timesync) {
		this.timesync = timesync;
	}

	public boolean getTungdiem() {
		return tungdiem;
	}

	public void setTungdiem(boolean tungdiem) {
		this.tungdiem = tungdiem;
	}

	public int getCachDieu() {
		return CachDieu;
	}

	/**
	 * The parameter starts lowercase and the field does not, so this.CachDieu names the field.
	 */
	public void setCachDieu(int cachDieu) {
		this.CachDieu = cachDieu;
	}

	public boolean getKiemtravitridonkhach() {
		return kiemtravitridonkhach;
	}

	public void setKiemtravitridonkhach(boolean kiemtravitridonkhach) {
		this.kiemtravitridonkhach = kiemtravitridonkhach;
	}

	public int getKhoangcachdonkhach() {
		return khoangcachdonkhach;
	}

	public void setKhoangcachdonkhach(int khoangcachdonkhach) {
		this.khoangcachdonkhach = khoangcachdonkhach;
	}

	public int getKhoangcachtrakhach() {
		return khoangcachtrakhach;
	}

	public void setKhoangcachtrakhach(int khoangcachtrakhach) {
		this.khoangcachtrakhach = khoangcachtrakhach;
	}

	public int getThoigiantudongbaoban() {
		return thoigiantudongbaoban;
	}

	public void setThoigiantudongbaoban(int thoigiantudongbaoban) {
		this.thoigiantudongbaoban = thoigiantudongbaoban;
	}

	public int getThoigiantudonglogout() {
		return thoigiantudonglogout;
	}

	public void setThoigiantudonglogout(int thoigiantudonglogout) {
		this.thoigiantudonglogout = thoigiantudonglogout;
	}

	public int getKhoangcachkiemtralogout() {
		return khoangcachkiemtralogout;
	}

	public void setKhoangcachkiemtralogout(int khoangcachkiemtralogout) {
		this.khoangcachkiemtralogout = khoangcachkiemtralogout;
	}

	public int getTimeOutGiaoDichOnline() {
		return TimeOutGiaoDichOnline;
	}

	public void setTimeOutGiaoDichOnline(int timeOutGiaoDichOnline) {
		// No this. prefix is needed here: the parameter's lowercase first letter makes it a
		// different name from the field.
		TimeOutGiaoDichOnline = timeOutGiaoDichOnline;
	}

	public int getSoTienNhoNhatTaiXeDuocSua() {
		return SoTienNhoNhatTaiXeDuocSua;
	}

	public void setSoTienNhoNhatTaiXeDuocSua(int soTienNhoNhatTaiXeDuocSua) {
		SoTienNhoNhatTaiXeDuocSua = soTienNhoNhatTaiXeDuocSua;
	}

	public int getGioiHanViTienKhongDieu() {
		return GioiHanViTienKhongDieu;
	}

	public void setGioiHanViTienKhongDieu(int gioiHanViTienKhongDieu) {
		GioiHanViTienKhongDieu = gioiHanViTienKhongDieu;
	}

	public int getGioiHanViTienCanhBao() {
		return GioiHanViTienCanhBao;
	}

	public void setGioiHanViTienCanhBao(int gioiHanViTienCanhBao) {
		GioiHanViTienCanhBao = gioiHanViTienCanhBao;
	}

	public boolean isBatBuocUpAppTaiXeMoiNhat() {
		return BatBuocUpAppTaiXeMoiNhat;
	}

	public void setBatBuocUpAppTaiXeMoiNhat(boolean batBuocUpAppTaiXeMoiNhat) {
		BatBuocUpAppTaiXeMoiNhat = batBuocUpAppTaiXeMoiNhat;
	}
}
