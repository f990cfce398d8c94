package teman.ngobrol.carijodoh.model;

import java.io.Serializable;

/**
 * One row of a user list, a post or a comment, as the lists and screens read it. ChatDataLoader
 * fills it under the names of what it holds (id, name, date, content, image, ...); those setters
 * store into the fields that the screens read.
 */
public class PublicUserProfile implements Serializable {
    private String uid;
    private String age;
    private String city;
    private String bio;
    private String fullName;
    private String phone;
    private String username;
    private String email;
    private String firstName;
    private String gender;
    private String nickname;
    private String comment;

    public PublicUserProfile() {
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getBio() { return bio; }
    public void setBio(String bio) { this.bio = bio; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getComment() { return comment; }

    // The names ChatDataLoader fills the row under.
    public void setId(String id) { uid = id; }
    public void setName(String name) { age = name; }
    public void setDate(String date) { city = date; }
    public void setContent(String content) { bio = content; }
    public void setImage(String image) { fullName = image; }
    public void setProfilePic(String profilePic) { phone = profilePic; }
    public void setViewCount(String viewCount) { username = viewCount; }
    public void setLikeCount(String likeCount) { email = likeCount; }
    public void setCommentCount(String commentCount) { firstName = commentCount; }
    public void setDisplayName(String displayName) { comment = displayName; }
}
