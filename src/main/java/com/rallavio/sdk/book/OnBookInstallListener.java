/*
 * Callbacks that report how installing a book package ended: onCompleted carries the book id, and
 * onError carries the id with a PACKAGE_IMPORT_ERROR saying which stage failed.
 */
package com.rallavio.sdk.book;

public interface OnBookInstallListener {
	
	public void onCompleted(String bookId);
	
	public void onError(String bookId, PACKAGE_IMPORT_ERROR error);
    
	public enum BOOK_INSTALL_RESULT{
    	BOOK_INSTALL_OK,
    	BOOK_ERROR,
    	USERACTION_OK,
    	USERACTION_ERROR
    }
	
	public enum PACKAGE_IMPORT_ERROR{
		UNZIP_FAILED,
		XML_NOT_FOUND,
		BOOK_INSTALL_ERROR,
		USER_ACTION_INSTALL_ERROR;
		
		/**
		 * Two constants print text other than their names: BOOK_INSTALL_ERROR prints
		 * BOOK_INSTALL_FAILED and USER_ACTION_INSTALL_ERROR prints USER_ACTION_ERROR, so do not
		 * parse these strings back with valueOf.
		 */
		public final String toString(){
			String resMsg = "UNKNOWN_ERROR";
			switch(this){
			case UNZIP_FAILED:resMsg="UNZIP_FAILED";break;
			case XML_NOT_FOUND:resMsg="XML_NOT_FOUND";break;
			case BOOK_INSTALL_ERROR:resMsg="BOOK_INSTALL_FAILED";break;
			case USER_ACTION_INSTALL_ERROR:resMsg="USER_ACTION_ERROR";break;
			}
			return resMsg;
		}
	}
}
