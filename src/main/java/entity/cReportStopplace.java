/*
 * Holds a stop-place report parsed by Gson: the shared status fields and a list of cStopplace
 * entries read from the stopplaces array. Each entry keeps start and stop coordinates, durations
 * from timeFromLast and timeMotion as floats, and raw minTime and maxTime strings. Getters format
 * the durations with Function.getNameTime and split the timestamps into date and time through
 * Function, caching those parts. getListStopplaces creates an empty list if the field is null, so
 * iteration never meets null.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

public class cReportStopplace implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;


	@SerializedName("stopplaces")
    public List<cStopplace> listStopplaces=new ArrayList<>();

    public List<cStopplace> getListStopplaces()
    {if(this.listStopplaces==null)this.listStopplaces=new ArrayList<>();return this.listStopplaces;}

    public class cStopplace{


		@SerializedName("coordStop")
		private String coordEnd;
		@SerializedName("coordStart")
		private String coordStart;

		private String nameStart;

		private String nameEnd;

		@SerializedName("timeFromLast")
		private float timeFromLast;

		/**
		 * The stop duration comes from the JSON key timeMotion, so the field name does not match
		 * the key.
		 */
		@SerializedName("timeMotion")
		private float timeDuration;

		public String getNameStart() {
			return nameStart;
		}

		public void setNameStart(String nameStart) {
			this.nameStart = nameStart;
		}

		public String getNameEnd() {
			return nameEnd;
		}

		public void setNameEnd(String nameEnd) {
			this.nameEnd = nameEnd;
		}

		public String getCoordStart() {
			return coordStart;
		}

		/**
		 * Formats the gap since the previous stop as display text; no getter returns the raw
		 * float.
		 */
		public String getTimeFromLast() {
			return Function.getNameTime(timeFromLast);
		}

		public String getTimeDuration() {
			return Function.getNameTime(timeDuration);
		}

		public void setTimeDuration(float timeDuration) {
			this.timeDuration = timeDuration;
		}

		public void setTimeFromLast(float timeFromLast) {
			this.timeFromLast = timeFromLast;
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
		 * Sets dateTimeEnd, the raw maxTime value; a dateEnd or timeEnd already cached is not
		 * cleared, so those getters keep their earlier result.
		 */
		public void setDateEnd(String dateEnd) {
			this.dateTimeEnd = dateEnd;
		}


        private String dateStart;

        public String getDateStart() {
            // Parsed once from minTime and cached; a null from Function.getDate is not kept as the
            // result, so the parse runs again on the next call.
            if(this.dateStart==null){this.dateStart=Function.getDate(this.dateTimeStart);}
            return this.dateStart;
        }

        private String timeStart;

        public String getTimeStart() {
            if(this.timeStart==null){this.timeStart=Function.getTime(this.dateTimeStart);}
            return this.timeStart;
        }

        private String dateEnd;


        public String getDateEnd() {
            if(this.dateEnd==null){this.dateEnd=Function.getDate(this.dateTimeEnd);}
            return this.dateEnd;
        }

        private String timeEnd;

        public String getTimeEnd() {
            // Same caching rule as getTimeStart, applied to maxTime.
            if(this.timeEnd==null){this.timeEnd=Function.getTime(this.dateTimeEnd);}
            return this.timeEnd;
        }
		@SerializedName("minTime")
        private String dateTimeStart;
		@SerializedName("maxTime")
        private String dateTimeEnd;

		/**
		 * Recomputed from minTime on every call, so it reflects any change made through
		 * setDateTimeStart.
		 */
		public String getDateStartFormatUser() {
			return Function.getDateFormatUser(this.dateTimeStart);
		}

		public String getDateEndFormatUser() {
			return Function.getDateFormatUser(this.dateTimeEnd);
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
