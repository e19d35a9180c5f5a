/*
 * Holds two boolean flags, pwdflag and valflag, each set and read on its own and false until set.
 */
package com.jallatix.getpassword.models;

public class retrievePassword {
    private boolean pwdflag;
    private boolean valflag;

    public boolean isPwdflag() {
        return pwdflag;
    }

    public void setPwdflag(boolean pwdflag) {
        this.pwdflag = pwdflag;
    }

    public boolean isValflag() {
        return valflag;
    }

    public void setValflag(boolean valflag) {
        this.valflag = valflag;
    }
}
