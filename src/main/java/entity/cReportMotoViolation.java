/*
 * Holds a speeding report parsed by Gson: the shared status fields and a list of cMotoViolation
 * entries read from the speeds array. Each entry records the device name, start and stop
 * coordinates, a duration from betweenDates, and raw datecreate_beg and datecreate_end timestamps.
 * Its getters split those timestamps into date and time parts through Function.
 * getListMotoViolation never returns null; it creates an empty list when the field is null.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

public class cReportMotoViolation implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;


	@SerializedName("speeds")
    public List<cMotoViolation> listMotoViolation=new ArrayList<>();

    public List<cMotoViolation> getListMotoViolation()
    {if(this.listMotoViolation==null)this.listMotoViolation=new ArrayList<>();return this.listMotoViolation;}

    public class cMotoViolation{


		@SerializedName("coordStop")
		private String coordEnd;
		@SerializedName("coordStart")
		private String coordStart;

		private String nameStart;

		private double nameEnd;
        @SerializedName("betweenDates")
		private int timeDuration;

		@SerializedName("devicename")
		private String deviceName;

		/**
		 * Returns the raw betweenDates number as text without Function.getNameTime, so 125 becomes
		 * "125" with no unit; a missing key leaves 0 and gives "0".
		 */
		public String getTimeDuration() {
			 return String.valueOf(this.timeDuration);
		}

		public void setTimeDuration(int timeDuration) {
			this.timeDuration = timeDuration;
		}

		public String getNameStart() {
			return nameStart;
		}

		public void setNameStart(String nameStart) {
			this.nameStart = nameStart;
		}

		public double getNameEnd() {
			return nameEnd;
		}

		public void setNameEnd(double nameEnd) {
			this.nameEnd = nameEnd;
		}

		public String getCoordStart() {
			return coordStart;
		}

		public void setCoordStart(String coordStart) {
			this.coordStart = coordStart;
		}

		public String getCoordEnd() {
			return coordEnd;
		}
		public void setCoordEnd(String coordEnd) {
			this.coordEnd = coordEnd;
		}

		public String getDateTimeStart() {
			return dateTimeStart;
		}
		public void setDateTimeStart(String dateTimeStart) {
			this.dateTimeStart = dateTimeStart;
		}

		public String getDateTimeEnd() {
			return dateTimeEnd;
		}
		/**
		 * Writes dateTimeEnd, the raw datecreate_end value, even though its name says dateEnd; the
		 * cached dateEnd is left as it is.
		 */
		public void setDateEnd(String dateEnd) {
			this.dateTimeEnd = dateEnd;
		}


        private String dateStart;

        public String getDateStart() {
            // Split from datecreate_beg on first use and kept while non-null, so later changes to
            // dateTimeStart do not reach this value.
            if(this.dateStart==null){this.dateStart=Function.getDate(this.dateTimeStart);}
            return this.dateStart;
        }

        private String timeStart;

        public String getTimeStart() {
            if(this.timeStart==null){this.timeStart=Function.getTime(this.dateTimeStart);}
            return this.timeStart;
        }

        private String dateEnd;

        /**
         * Not cached: datecreate_beg is reformatted on each call through
         * Function.getDateFormatUser.
         */
        public String getDateStartFormatUser() {
            return Function.getDateFormatUser(this.dateTimeStart);
        }

        public String getDateEndFormatUser() {
            return Function.getDateFormatUser(this.dateTimeEnd);
        }

        public String getDateEnd() {
            if(this.dateEnd==null){this.dateEnd=Function.getDate(this.dateTimeEnd);}
            return this.dateEnd;
        }

        private String timeEnd;

        public String getTimeEnd() {
            // Same caching as getTimeStart, driven by datecreate_end instead.
            if(this.timeEnd==null){this.timeEnd=Function.getTime(this.dateTimeEnd);}
            return this.timeEnd;
        }
		@SerializedName("datecreate_beg")
        private String dateTimeStart;
		@SerializedName("datecreate_end")
        private String dateTimeEnd;

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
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
