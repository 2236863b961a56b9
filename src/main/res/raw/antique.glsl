varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // sepia, mixed in part, with faded blacks and whites
    lowp vec3 sepia = vec3(dot(color.rgb, vec3(0.393, 0.769, 0.189)),
                           dot(color.rgb, vec3(0.349, 0.686, 0.168)),
                           dot(color.rgb, vec3(0.272, 0.534, 0.131)));
    lowp vec3 result = mix(color.rgb, sepia, 0.6) * 0.88 + 0.06;
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
