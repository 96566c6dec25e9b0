/*
 * Holds a trip report parsed by Gson: the shared result, description and session fields, plus the
 * list of cTrip entries read from the trips array.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class cReportTrip implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;


	@SerializedName("trips")
    public List<cTrip> listTrips=new ArrayList<>();

    /**
     * Replaces a null list, such as one left by a JSON null under trips, with an empty one so
     * callers can iterate without a null check.
     */
    public List<cTrip> getListTrips()
    {if(this.listTrips==null)this.listTrips=new ArrayList<>();return this.listTrips;}


	/**
	 * Reports only the three status fields; the trip list is not included.
	 */
	@Override
	public String toString() {
		return "cAuth{" +
				"errorCode='" + errorCode + '\'' +
				", errorMessage='" + errorMessage + '\'' +
				", idSession='" + idSession + '\'' +
				'}';
	}


	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getIdSession() {
		return idSession;
	}

	@Override
	public void setIdSession(String idSession) {
		this.idSession = idSession;
	}


}
