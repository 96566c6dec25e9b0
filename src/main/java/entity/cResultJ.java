/*
 * Declares the error code, error message and session id accessors that JSON result types expose;
 * interface fields are implicitly static and final, so the defaults below are shared constants.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/*
    Базовый класс для результата в json формате
*/

public interface cResultJ {

    public String getErrorCode();
    public String getErrorMessage();
    public String getIdSession();

    public void setErrorCode(String errorCode);
    public void setErrorMessage(String errorMessage);
    public void setIdSession(String idSession);


    @SerializedName("description")
    public static String errorMessage= "Нет ошибок";

    @SerializedName("session")
    public static String idSession= "";

    public static String errorCode= "0";



}
