/*
 * Holds a fuel report parsed by Gson: the status fields result, description and session sit at the
 * top, and the fuel events sit two levels down under archive and analog1, split into ADDFUEL and
 * REMOVEFUEL lists. Callers reach the events through getArchive().getAnalog1().getListAddFuel() or
 * getListRemoveFuel(). Each getter in that chain creates an empty object or list when its field is
 * null, so the chain yields an empty list rather than throwing. Each event keeps its raw FROM and
 * TO strings and derives date and time parts from them through Function.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

public class cReportFuel implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;



	@SerializedName("archive")
	private cArchive archive;
	/**
	 * Returns the parsed archive, or stores and returns a new empty one if the response carried
	 * none, so the later getters can be chained without null checks.
	 */
	public cArchive getArchive()
	{if(this.archive==null)this.archive=new cArchive();return this.archive;}

	public class cArchive {
		@SerializedName("analog1")
		private cAnalog1 analog1;
		public cAnalog1 getAnalog1()
		{if(this.analog1==null)this.analog1=new cAnalog1();return this.analog1;}

		public class cAnalog1 {
			@SerializedName("ADDFUEL")
			public List<cActionFuel> listAddFuel=new ArrayList<>();
			/**
			 * The field initializer does not cover a JSON null under ADDFUEL, which leaves the
			 * field null; this getter replaces it with an empty list and keeps that list.
			 */
			public List<cActionFuel> getListAddFuel()
			{if(this.listAddFuel==null)this.listAddFuel=new ArrayList<cActionFuel>();return this.listAddFuel;}
			@SerializedName("REMOVEFUEL")
			public List<cActionFuel> listRemoveFuel=new ArrayList<>();
			public List<cActionFuel> getListRemoveFuel()
			{if(this.listRemoveFuel==null)this.listRemoveFuel=new ArrayList<cActionFuel>();return this.listRemoveFuel;}

			/**
			 * Litre amounts stay as the strings the server sent, and no getter here converts them
			 * to numbers.
			 */
			public class cActionFuel{
				@SerializedName("LITRESFIRST")
				private String litresFirst;

				public String getLitresFirst() {
					return this.litresFirst;
				}

				@SerializedName("LITRESLAST")
				private String litresLast;

				public String getLitresLast() {
					return this.litresLast;
				}


				@SerializedName("LITRES")
				private String litres;

				public String getLitres() {
					return this.litres;
				}




				private String dateStart;

				public String getDateStart() {
					// Computed from FROM on the first call and cached; a null result from
					// Function.getDate is not kept, so the parse is retried on the next call.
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
				 * Unlike getDateStart, this is not cached and is formatted again from FROM on
				 * every call.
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
				@SerializedName("FROM")
				private String dateTimeStart;
				@SerializedName("TO")
				private String dateTimeEnd;
			}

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
