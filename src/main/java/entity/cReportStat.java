/*
 * Holds a summary statistics report parsed by Gson: the shared status fields plus one Stat object
 * read from the stat key. Stat carries the object name, maximum and average speeds as strings,
 * distance and counts as ints, and time totals as floats. Its getters turn those time totals into
 * display text through Function.getNameTime. getStat never returns null; it creates an empty Stat
 * when the field is null.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import ru.dalvinia.m.mp.utils.Function;

public class cReportStat implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;

    @SerializedName("stat")
    public Stat stat = new Stat();

    public Stat getStat() {
        if (this.stat == null) {
            this.stat = new Stat();
        }
        return this.stat;
    }

    /**
     * The field defaults, "0" for the speeds and 0 for the counts, apply to a Stat built by the
     * outer initializer or by getStat, giving zero values when no stat was received.
     */
    public class Stat{
		@SerializedName("name")
		private String name = "";

		@SerializedName("maxspeed")
		private String speedMax = "0";

		@SerializedName("avgspeed")
		private String speedAvg = "0";

		@SerializedName("timeParking")
		private float timeParking;

		@SerializedName("timeMotion")
		private float timeMotion;

		@SerializedName("timeStopplaces")
		private float timeStopplace;


		@SerializedName("length")
		private int length;

		@SerializedName("countParking")
		private int countParking = 0;

		@SerializedName("countStopplace")
        private int countStopplaces = 0;

		/**
		 * motoHour has no setter, so outside JSON parsing it stays at its initial value.
		 */
		@SerializedName("motoHour")
		private float motoHour;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSpeedMax() {
			return speedMax;
		}

		public void setSpeedMax(String speedMax) {
			this.speedMax = speedMax;
		}

		public String getSpeedAvg() {
			return speedAvg;
		}

		public void setSpeedAvg(String speedAvg) {
			this.speedAvg = speedAvg;
		}

		public String getTimeParking() {
			return Function.getNameTime(timeParking);
		}

		public void setTimeParking(float timeParking) {
			this.timeParking = timeParking;
		}

		public int getCountParking() {
			return countParking;
		}

		public void setCountParking(int countParking) {
			this.countParking = countParking;
		}

		public int getCountStopplaces() {
			return countStopplaces;
		}

		public void setCountStopplaces(int countStopplaces) {
			this.countStopplaces = countStopplaces;
		}

		/**
		 * Casts to int before formatting, so fractions are dropped and 59.9 is formatted as 59;
		 * the other time getters pass the float unchanged.
		 */
		public String getTimeMotion() { return Function.getNameTime((int)timeMotion); }

		public void setTimeMotion(float timeMotion) {
			this.timeMotion = timeMotion;
		}

		public String getTimeStopplace() {
			return Function.getNameTime(timeStopplace);}

		public void setTimeStopplace(float timeStopplace) {
			this.timeStopplace = timeStopplace;
		}

		public String getMotoHour() {
			return Function.getNameTime(motoHour);
		}

		/**
		 * Returns the raw length from the JSON, with no formatting or unit conversion applied
		 * here.
		 */
		public int getLength() {
			return length;
		}

		public void setLength(int length) {
			this.length = length;
		}
	}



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
