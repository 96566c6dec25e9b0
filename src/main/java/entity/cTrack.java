/*
 * Holds the decoded track reply: the cResultJ result, description and session, and the points of
 * the route. Callers should go through getListPoint, which replaces a null list with an empty one,
 * before iterating. Each cPoint keeps its raw date-time string and its coordinates, and builds its
 * values only when asked.
 */
package entity;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

/**
 * Gson model of the track reply: the device's points of the asked period, in time order.
 */
public class cTrack implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;

	@SerializedName("track")
	public List<cPoint> listPoint = new ArrayList<>();

	/**
	 * Returns an empty list when the reply had "track": null.
	 */
	public List<cPoint> getListPoint()
	{if(this.listPoint==null)this.listPoint=new ArrayList<>();return this.listPoint;}

	public class cPoint {
		@SerializedName("datetime")
		private String dateTime;
		@SerializedName("latitude")
		private double latitude;
		@SerializedName("longitude")
		private double longitude;
		@SerializedName("direct")
		private float direct;

		/**
		 * A new LatLng is built on every call from the two stored doubles.
		 */
		public LatLng getLatLng() {
			return new LatLng(latitude, longitude);
		}

		/**
		 * getDateStart and getTimeStart both pass the same stored string to Function, one for its
		 * date and one for its time.
		 */
		public String getDateStart() {
			return Function.getDate(dateTime);
		}

		public String getTimeStart() {
			return Function.getTime(dateTime);
		}

		public float getDirect() {
			return direct;
		}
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
