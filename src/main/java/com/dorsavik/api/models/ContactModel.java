/*
 * Plain holder for a contact message: id, name, phone, email, message text and a CCUser flag.
 */
package com.dorsavik.api.models;

public class ContactModel {

    private String ID;

    private String Name;

    private String Phone;

    private String Email;

    private String Message;

    /**
     * CCUser starts as true and changes only through setCCUser. No getter for it appears here.
     */
    private boolean CCUser = true;

    public void setCCUser(final boolean CCUser) {
        this.CCUser = CCUser;
    }

    public String getID() {
        return ID;
    }

    public void setID(final String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(final String Name) {
        this.Name = Name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(final String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(final String email) {
        Email = email;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(final String message) {
        Message = message;
    }

}
