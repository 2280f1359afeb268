// Stand-in for a model of the Etsy v2 client, which no registry serves: fields named as in Etsy's JSON.
package com.etsy.etsyModels;

/** What every API result is read into. */
public abstract class BaseModel {
}
