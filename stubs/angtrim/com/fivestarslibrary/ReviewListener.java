/*
 * Replacement for the rating dialog library's ReviewListener, which no registry here serves:
 * told of every rating the user gives.
 */
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
