/*
 * Holds one notary's contact data and coordinates as strings, exposes them through getters, joins
 * the address parts into one line and parses the distance into a number.
 */
package publici.notari.notaripublici;

/**
 * One notary from the notari table. Distance is in km from the user's location, or empty when the
 * notary was found by name or town.
 */
public class Notari {
    private String nume;
    private String localitate;
    private String judet;
    private String adresa;
    private String tel;
    private String email;
    private String latitude;
    private String longitude;
    private String distance;

    public Notari(String nume, String localitate, String judet, String adresa, String tel, String email, String latitude, String longitude, String distance) {
        this.nume = nume;
        this.localitate = localitate;
        this.judet = judet;
        this.adresa = adresa;
        this.tel = tel;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getNume() {
        return nume;
    }

    /**
     * Joins street, town and county in that order, for example "Bd. Pipera nr. 1", "Voluntari" and
     * "Ilfov" give "Bd. Pipera nr. 1, Voluntari, jud. Ilfov"; a null part shows as "null".
     */
    public String getAdresaCompleta() {
        return adresa + ", " + localitate + ", jud. " + judet;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Parses on every call, so an empty distance, as from a search by name or town, throws
     * NumberFormatException, and a null one throws NullPointerException.
     */
    public float getDistanceFloat() {
        return Float.parseFloat(distance);
    }
}
