package entity;

import com.google.gson.annotations.SerializedName;

/**
 * One command of a device, read from the device's "commands". A blank name hides its button.
 */
public class cCommands {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
