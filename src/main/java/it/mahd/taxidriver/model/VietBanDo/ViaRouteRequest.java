package it.mahd.taxidriver.model.VietBanDo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Route request. The Boolean flags choose which parts the response includes, and the Integer
 * fields choose options.
 */
public class ViaRouteRequest {
    /**
     * Every field is boxed, so a null means the key is not sent at all.
     */
    @SerializedName("Alternative")
    @Expose
    private Integer alternative;
    @SerializedName("Distance")
    @Expose
    private Boolean distance;
    @SerializedName("Duration")
    @Expose
    private Boolean duration;
    @SerializedName("Geometry")
    @Expose
    private Boolean geometry;
    @SerializedName("Instructions")
    @Expose
    private Boolean instructions;
    @SerializedName("Points")
    @Expose
    private List<PointVBD> points = null;
    @SerializedName("RouteCriteria")
    @Expose
    private Integer routeCriteria;
    @SerializedName("Uturn")
    @Expose
    private Boolean uturn;
    @SerializedName("VehicleType")
    @Expose
    private Integer vehicleType;

    /**
     * No args constructor for use in serialization
     */
    public ViaRouteRequest() {
    }

    /**
     * Arguments come in the same order as the field declarations, from alternative to vehicleType.
     */
    public ViaRouteRequest(Integer alternative, Boolean distance, Boolean duration, Boolean geometry, Boolean instructions, List<PointVBD> points, Integer routeCriteria, Boolean uturn, Integer vehicleType) {
        super();
        this.alternative = alternative;
        this.distance = distance;
        this.duration = duration;
        this.geometry = geometry;
        this.instructions = instructions;
        this.points = points;
        this.routeCriteria = routeCriteria;
        this.uturn = uturn;
        this.vehicleType = vehicleType;
    }

    public Integer getAlternative() {
        return alternative;
    }

    public void setAlternative(Integer alternative) {
        this.alternative = alternative;
    }

    /**
     * Trả về khoảng cách của tuyến đường
     *
     * @return value of property Distance
     */
    public Boolean getDistance() {
        return distance;
    }

    /**
     * Trả về khoảng cách của tuyến đường
     *
     * @param distance value of property Distance
     */
    public void setDistance(Boolean distance) {
        this.distance = distance;
    }

    /**
     * Trả về thời gian dự kiến của tuyến đường
     *
     * @return value of property Duration
     */
    public Boolean getDuration() {
        return duration;
    }

    /**
     * Trả về thời gian dự kiến của tuyến đường
     *
     * @param duration value of property Duration
     */
    public void setDuration(Boolean duration) {
        this.duration = duration;
    }

    /**
     * Trả về hình học của tuyến đường được mã hóa
     *
     * @return value of property Geometry
     */
    public Boolean getGeometry() {
        return geometry;
    }

    /**
     * Trả về hình học của tuyến đường được mã hóa
     *
     * @param geometry value of property Geometry
     */
    public void setGeometry(Boolean geometry) {
        this.geometry = geometry;
    }

    /**
     * Chỉ dẫn đường đi theo từng chặng của tuyến đường
     *
     * @return value of property Instructions
     */
    public Boolean getInstructions() {
        return instructions;
    }

    /**
     * Chỉ dẫn đường đi theo từng chặng của tuyến đường
     *
     * @param instructions value of property Instructions
     */
    public void setInstructions(Boolean instructions) {
        this.instructions = instructions;
    }

    /**
     * Danh sách các điểm (PointList) của tuyến đường
     *
     * @return value of property Points
     */
    public List<PointVBD> getPoints() {
        return points;
    }

    /**
     * Danh sách các điểm (PointList) của tuyến đường
     *
     * @param points value of property Points
     */
    public void setPoints(List<PointVBD> points) {
        this.points = points;
    }

    /**
     * Route Criteria - Cho biết cách thức chọn lộ trình
     *
     * @return value of property RouteCriteria
     */
    public Integer getRouteCriteria() {
        return routeCriteria;
    }

    /**
     * Route Criteria - Cho biết cách thức chọn lộ trình
     *
     * @param routeCriteria value of property RouteCriteria
     */
    public void setRouteCriteria(Integer routeCriteria) {
        this.routeCriteria = routeCriteria;
    }

    /**
     * Cho phép xe quay đầu trên tuyến đường
     *
     * @return value of property Uturn
     */
    public Boolean getUturn() {
        return uturn;
    }

    /**
     * Cho phép xe quay đầu trên tuyến đường
     *
     * @param uturn value of property Uturn
     */
    public void setUturn(Boolean uturn) {
        this.uturn = uturn;
    }

    /**
     * Loại phương tiện
     *
     * @return value of property VehicleType
     */
    public Integer getVehicleType() {
        return vehicleType;
    }

    /**
     * Loại phương tiện
     *
     * @param vehicleType value of property VehicleType
     */
    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

}
