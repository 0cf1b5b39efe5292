/*
 * Holds one price entry: an int Sheat, a double Money, an int Quality and a model name. Each
 * starts at 0 or null until its setter is called.
 */
package it.mahd.taxidriver.model;

public class Prices {
    private int Sheat;
   private double Money;
   private int Quality;
   private String ModelName;

    public int getSheat() {
        return Sheat;
    }

    public void setSheat(int sheat) {
        Sheat = sheat;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public int getQuality() {
        return Quality;
    }

    public void setQuality(int quality) {
        Quality = quality;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    /**
     * Builds a debug string with all four fields in declaration order; a null ModelName prints as
     * null.
     */
    @Override
    public String toString() {
        return "ClassPojo [Sheat = "+Sheat+", Money = "+Money+", Quality = "+Quality+", ModelName = "+ModelName+"]";
    }
}
