package entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply that carries only the result, its description and the session: the login
 * and a sent command.
 */
public class cAuth implements cResultJ
{
	@SerializedName("result")
	private String errorCode;
	@SerializedName("description")
	private String errorMessage;
	@SerializedName("session")
	private String idSession;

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
