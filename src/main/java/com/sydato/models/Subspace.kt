/*
 * Pairs a subspace's uid with its name, both fixed once built.
 */
package com.sydato.models

class Subspace(val uid: String, val name: String)
