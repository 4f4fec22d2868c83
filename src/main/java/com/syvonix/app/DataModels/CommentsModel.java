/*
 * Stores one review as seven Strings: author, time, positive text, negative text, passenger type,
 * travel type and rating. Every field, the rating included, is kept as text exactly as passed, so
 * any parsing or formatting belongs to the caller.
 */
package com.syvonix.app.DataModels;

public class CommentsModel {
    private String authorName, timeComment, positiveComments, negativeComments, typePassenger, typeTravel, rateComments;

    /**
     * All seven fields stay null until set, so readers should expect null from any getter.
     */
    public CommentsModel() {
    }

    /**
     * Seven String parameters in a row mean a misordered call compiles; the order is author, time,
     * positive, negative, passenger type, travel type, rating.
     */
    public CommentsModel(String authorName, String timeComment, String positiveComments, String negativeComments, String typePassenger, String typeTravel, String rateComments) {
        this.authorName = authorName;
        this.timeComment = timeComment;
        this.positiveComments = positiveComments;
        this.negativeComments = negativeComments;
        this.typePassenger = typePassenger;
        this.typeTravel = typeTravel;
        this.rateComments = rateComments;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    /**
     * Returns the rating as the String that was stored, not a number.
     */
    public String getRateComments() {
        return rateComments;
    }

    public void setRateComments(String rateComments) {
        this.rateComments = rateComments;
    }

    public String getTimeComment() {
        return timeComment;
    }

    public void setTimeComment(String timeComment) {
        this.timeComment = timeComment;
    }

    public String getPositiveComments() {
        return positiveComments;
    }

    public void setPositiveComments(String positiveComments) {
        this.positiveComments = positiveComments;
    }

    public String getNegativeComments() {
        return negativeComments;
    }

    public void setNegativeComments(String negativeComments) {
        this.negativeComments = negativeComments;
    }

    public String getTypePassenger() {
        return typePassenger;
    }

    public void setTypePassenger(String typePassenger) {
        this.typePassenger = typePassenger;
    }

    public String getTypeTravel() {
        return typeTravel;
    }

    public void setTypeTravel(String typeTravel) {
        this.typeTravel = typeTravel;
    }
}
