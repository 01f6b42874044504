package com.belmebex.android.model;

import java.util.List;

/**
 * Entity class for holding a list of Loaner Statuses.
 */
public class LoanerVehicleFilteredList {
    
    /**
     * list holding the loaner statuses to filter by.
     */
    private List<String> loanerStatus;

    /**
     * getter for Loaner Status
     * @return loanerStatus .
     */
    public List<String> getLoanerStatus() {
        // This returns the stored list itself and is null until set, so check for null before
        // iterating.
        return loanerStatus;
    }

    /**
     * setter for Loaner Status
     * @param loanerStatus .
     */
    public void setLoanerStatus(List<String> loanerStatus) {
        this.loanerStatus = loanerStatus;
    }

    
    
}
