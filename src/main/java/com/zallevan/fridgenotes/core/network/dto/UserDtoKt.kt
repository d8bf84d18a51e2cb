/*
 * Maps a UserDto to the domain User by copying each field by name, unchanged and nulls included;
 * JvmName sets the Java-facing class name.
 */
@file:JvmName("UserDtoKt")

package com.zallevan.fridgenotes.core.network.dto

import com.zallevan.fridgenotes.domain.model.User

fun UserDto.toDomain() = User(
    id = id,
    phoneNumber = phoneNumber,
    name = name,
    displayName = displayName,
    profilePictureUrl = profilePictureUrl,
    createdAt = createdAt,
    languagePreference = languagePreference,
    color = color,
)
