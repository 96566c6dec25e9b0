/*
 * Holds the decoded speed report: the result, description and session fields that cResultJ
 * exposes, plus a list of stretches. Each cSpeed keeps its raw start and end date-time strings and
 * formats them only when a getter is called, by handing them to Function.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

/**
 * Gson model of the speed report: the stretches where the device went faster than the asked speed.
 */
public class cReportSpeed implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;

	/**
	 * Public and read directly, as the test does; it starts as an empty ArrayList, so a reply
	 * without a "speeds" key leaves zero stretches.
	 */
	@SerializedName("speeds")
	public List<cSpeed> listSpeeds = new ArrayList<>();

	/**
	 * Built from one element of "speeds": minTime and maxTime become the start and end of the
	 * stretch, and coordStart and coordStop its ends as the server's strings.
	 */
	public class cSpeed {
		@SerializedName("minTime")
		private String dateTimeStart;
		@SerializedName("maxTime")
		private String dateTimeEnd;
		@SerializedName("coordStart")
		private String coordStart;
		@SerializedName("coordStop")
		private String coordEnd;
		/**
		 * The highest speed of the stretch, km/h.
		 */
		@SerializedName("speed")
		private int speed;
		/**
		 * The distance of the stretch, km.
		 */
		@SerializedName("track")
		private float track;

		/**
		 * Each time and date getter passes the stored string to Function on every call; nothing is
		 * cached.
		 */
		public String getTimeStart() {
			return Function.getTime(dateTimeStart);
		}

		public String getTimeEnd() {
			return Function.getTime(dateTimeEnd);
		}

		public String getDateStartFormatUser() {
			return Function.getDateFormatUser(dateTimeStart);
		}

		public String getDateEndFormatUser() {
			return Function.getDateFormatUser(dateTimeEnd);
		}

		public String getCoordStart() {
			return coordStart;
		}

		public String getCoordEnd() {
			return coordEnd;
		}

		public int getSpeed() {
			return speed;
		}

		public float getTrack() {
			return track;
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
