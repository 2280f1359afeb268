// Stand-in for the host program's order address (the host is not part of this plug-in).
package com.selsavio.orders;

import com.selsavio.cordage.util.dbtypes.DBString;

public class OrderAddress {
    private DBString name, address1, addressApt, city, state, country, zip, email;

    public void setName(DBString name) { this.name = name; }
    public void setAddress1(DBString address1) { this.address1 = address1; }
    public void setAddressApt(DBString addressApt) { this.addressApt = addressApt; }
    public void setCity(DBString city) { this.city = city; }
    public void setState(DBString state) { this.state = state; }
    public void setCountryString(DBString country) { this.country = country; }
    public void setZip(DBString zip) { this.zip = zip; }
    public void setEmail(DBString email) { this.email = email; }

    /** The set parts, comma separated, for example "Ann Lee, 1 Main St, Springfield, IL, 62701, US". */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (DBString part : new DBString[]{name, address1, addressApt, city, state, zip, country, email})
            if (part != null && !part.isEmpty())
                s.append(s.length() > 0 ? ", " : "").append(part);
        return s.toString();
    }
}
