/*
 * Lists the outcomes of an availability check: success or one of three failures.
 */
package ui.fragments;

public  enum AvailabilityStatus {
 SUCCESS,FAILED_API_VERSION_OLD,FAILED_DATA_NOT_UP_TO_DATE,FAILED
}
