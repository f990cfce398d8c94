package teman.ngobrol.carijodoh.model;

/**
 * One row of the status feed. It is the same row PublicUserProfile holds for the other lists, so
 * it reads and fills the same fields.
 */
public class UserProfile extends PublicUserProfile {
}
