/*
 * Holds an engine-hours report parsed by Gson: the shared status fields result, description and
 * session, and a list of cMoto entries read from the motohour array. Each entry keeps start and
 * stop coordinates, motion and stop durations as floats, and raw minTime and maxTime strings. Its
 * getters turn the durations into display text through Function.getNameTime and split the
 * timestamps into date and time parts through Function.getDate and Function.getTime. getListMoto
 * never returns null; it creates an empty list if the field is null.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

public class cReportMoto implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;


	@SerializedName("motohour")
    public List<cMoto> listMoto=new ArrayList<>();

    public List<cMoto> getListMoto()
    {if(this.listMoto==null)this.listMoto=new ArrayList<>();return this.listMoto;}

    public class cMoto{


		@SerializedName("coordStop")
		private String coordEnd;
		@SerializedName("coordStart")
		private String coordStart;

		private String nameStart;

		private String nameEnd;

		@SerializedName("timeMotion")
		private float timeMotion;

		public String getTimeStop() {
			return Function.getNameTime(timeStop);
		}

		/**
		 * Accepts only whole numbers; the int is widened into the float field.
		 */
		public void setTimeStop(int timeStop) {
			this.timeStop = timeStop;
		}

		@SerializedName("timeStop")
		private float timeStop;

		/**
		 * Sums the raw motion and stop durations before formatting, so 3600 of motion and 1200 of
		 * stop are formatted once as 4800, not as two separately formatted values.
		 */
		public String getMotoHour(){return Function.getNameTime(this.timeMotion+this.timeStop);}

		public String getTimeMotion() {
			return Function.getNameTime(timeMotion);
		}

		public void setTimeMotion(int timeMotion) {
			this.timeMotion = timeMotion;
		}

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
		 * Writes dateTimeEnd, the raw maxTime value, even though its name says dateEnd; a dateEnd
		 * or timeEnd already cached keeps its earlier value.
		 */
		public void setDateEnd(String dateEnd) {
			this.dateTimeEnd = dateEnd;
		}


        private String dateStart;

        public String getDateStart() {
            // Parsed from minTime on the first call and cached while non-null; a later change
            // through setDateTimeStart does not refresh the cached date.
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
         * Formats minTime anew on every call, with nothing cached, so it follows setDateTimeStart.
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
            if(this.timeEnd==null){this.timeEnd=Function.getTime(this.dateTimeEnd);}
            return this.timeEnd;
        }
		@SerializedName("minTime")
        private String dateTimeStart;
		@SerializedName("maxTime")
        private String dateTimeEnd;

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
